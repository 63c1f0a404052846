/*
 * Hosts a WebView that runs the bundled call page and connects it to native code in both
 * directions. The instance initializer inflates the layout, turns on JavaScript and autoplay, and
 * exposes a JSBridge whose messages go to a VideoCallViewHolder. That holder updates
 * cameraLastState and calls the cancel or signaling listener. start loads the page, stop unloads
 * it, and sendToPage pushes native signals back into the page.
 */
package ru.weldalix.chat.chatsdk.ui.videocall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sysavik.delivery.courier.R;

import ru.weldalix.chat.chatsdk.fragment.ChatFragment;
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSBridge;
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSMessageImpl;
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSMessagesListener;

public class VideoCallView extends LinearLayout {

    public final VideoCallWebChromeClient webChromeClient;
    public final JSBridge jsBridge;
    public final JSMessageImpl jsMessage;
    public final WebView webView;

    public ChatFragment.OnVideoCallCanceledLinster listener;
    /** Сигналы страницы (предложение, кандидаты, камера, микрофон) для отправки оператору. */
    public JSMessagesListener signalingListener;
    /**
     * Starts as "on" and changes only when the holder receives a CAMERA message that carries a
     * non-null state.
     */
    public String cameraLastState = "on";

    {
        // The initializer runs after the LinearLayout super constructor, so getContext() is
        // already available here.
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        webView = inflater.inflate(R.layout.nchat_video_call, VideoCallView.this, true)
            .findViewById(R.id.nchat_video_call_webview);
        webChromeClient = new VideoCallWebChromeClient();
        jsBridge = new JSBridge(new VideoCallViewHolder(this));
        jsMessage = new JSMessageImpl();
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the page start playing call media on its own, without waiting for a tap inside the
        // WebView.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(webChromeClient);
        // The page reaches this object under the global name JSBridge, which is declared below and
        // is already initialised because it is a compile-time constant.
        webView.addJavascriptInterface(jsBridge, JS_BRIDGE_NAME);
    }

    /** Страница звонка (WebRTC) из ресурсов SDK; она шлёт сигналы через JSBridge. */
    public static final String VIDEO_CALL_PAGE = "file:///android_asset/nchat_video_call.html";
    public static final String JS_BRIDGE_NAME = "JSBridge";

    public VideoCallView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public String getCameraLastState(){
        return cameraLastState;
    }

    public void start() {
        setVisibility(VISIBLE);
        webView.loadUrl(VIDEO_CALL_PAGE);
    }

    public void stop() {
        // Replacing the call page with a blank one stops its scripts and media before the view is
        // hidden.
        webView.loadUrl("about:blank");
        setVisibility(GONE);
    }

    /** Передаёт странице сигнал оператора: deviceHandler.onMessage(action, status). */
    public void sendToPage(final String action, final String status) {
        // The result callback is null, so whatever the script returns is ignored.
        webView.evaluateJavascript(jsMessage.createStringMessage(action, status), null);
    }
}
