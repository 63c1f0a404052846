package ru.weldalix.chat.chatsdk.ui.videocall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sysavik.delivery.courier.R;

import ru.weldalix.chat.chatsdk.fragment.ChatFragment;
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSBridge;
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSMessageImpl;

public class VideoCallView extends LinearLayout {

    public final VideoCallWebChromeClient webChromeClient;
    public final JSBridge jsBridge;
    public final JSMessageImpl jsMessage;
    public final WebView webView;

    public ChatFragment.OnVideoCallCanceledLinster listener;
    public String cameraLastState = "on";

    {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        webView = inflater.inflate(R.layout.nchat_video_call, VideoCallView.this, true)
            .findViewById(R.id.nchat_video_call_webview);
        webChromeClient = new VideoCallWebChromeClient();
        jsBridge = new JSBridge(new VideoCallViewHolder(this));
        jsMessage = new JSMessageImpl();
    }

    public VideoCallView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public String getCameraLastState(){
        return cameraLastState;
    }
}
