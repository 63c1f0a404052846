/*
 * Decides which camera2 device workarounds apply to the running device and publishes them. accept
 * receives a QuirkSettings and goes through each quirk class in a fixed order. For each one it
 * computes a default from Build fields (manufacturer, brand, device, model, hardware, build ID,
 * SDK level) and passes it with the class to shouldEnableQuirk; a true answer adds a new instance.
 * The finished list is wrapped in a Quirks, stored in the static DeviceQuirks.sQuirks and logged,
 * so each call replaces the set the previous call stored.
 */
package androidx.camera.camera2.internal.compat.quirk;

import android.os.Build;
import android.util.Pair;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.Quirks;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Locale;

public final class DeviceQuirks$$ExternalSyntheticLambda0 implements Consumer {
    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // The argument must be a QuirkSettings; any other type fails this cast with
        // ClassCastException before any quirk is checked.
        QuirkSettings quirkSettings = (QuirkSettings) obj;
        ArrayList<Quirk> arrayList = new ArrayList<>();
        // The manufacturer test uses equals, so it is case-sensitive, unlike the equalsIgnoreCase
        // brand tests below. Both the model-set test and this test must hold for the default to be
        // true.
        if (quirkSettings.shouldEnableQuirk(ImageCapturePixelHDRPlusQuirk.BUILD_MODELS.contains(Build.MODEL) && "Google".equals(Build.MANUFACTURER), ImageCapturePixelHDRPlusQuirk.class)) {
            arrayList.add(new ImageCapturePixelHDRPlusQuirk());
        }
        if (quirkSettings.shouldEnableQuirk(ExtraCroppingQuirk.isSamsungDistortion(), ExtraCroppingQuirk.class)) {
            arrayList.add(new ExtraCroppingQuirk());
        }
        // The default is the literal false, so this quirk is added only when shouldEnableQuirk
        // returns true despite a false default. The same holds for the two other false literals
        // further down.
        if (quirkSettings.shouldEnableQuirk(false, Nexus4AndroidLTargetAspectRatioQuirk.class)) {
            arrayList.add(new Nexus4AndroidLTargetAspectRatioQuirk());
        }
        // The default is true when any of six alternatives matches. Brand and device comparisons
        // ignore case, so brand "oneplus" with device "ONEPLUS6T" matches the second alternative.
        if (quirkSettings.shouldEnableQuirk(("OnePlus".equalsIgnoreCase(Build.BRAND) && "OnePlus6".equalsIgnoreCase(Build.DEVICE)) || ("OnePlus".equalsIgnoreCase(Build.BRAND) && "OnePlus6T".equalsIgnoreCase(Build.DEVICE)) || ("HUAWEI".equalsIgnoreCase(Build.BRAND) && "HWANE".equalsIgnoreCase(Build.DEVICE)) || ExcludedSupportedSizesQuirk.isSamsungJ7PrimeApi27Above() || ExcludedSupportedSizesQuirk.isSamsungJ7Api27Above() || ("REDMI".equalsIgnoreCase(Build.BRAND) && "joyeuse".equalsIgnoreCase(Build.DEVICE)), ExcludedSupportedSizesQuirk.class)) {
            arrayList.add(new ExcludedSupportedSizesQuirk());
        }
        // The model is upper-cased with Locale.US before the set lookup, so a model reported as
        // "abc-1" is looked up as "ABC-1".
        if (quirkSettings.shouldEnableQuirk(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.AFFECTED_MODELS.contains(Build.MODEL.toUpperCase(Locale.US)), CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class)) {
            arrayList.add(new CrashWhenTakingPhotoWithAutoFlashAEModeQuirk());
        }
        // Unlike the other checks, the device name is lower-cased with the default locale, so the
        // lookup key can vary with the device's locale setting.
        if (quirkSettings.shouldEnableQuirk("Google".equals(Build.MANUFACTURER) && PreviewPixelHDRnetQuirk.SUPPORTED_DEVICES.contains(Build.DEVICE.toLowerCase(Locale.getDefault())), PreviewPixelHDRnetQuirk.class)) {
            arrayList.add(new PreviewPixelHDRnetQuirk());
        }
        if (quirkSettings.shouldEnableQuirk("SAMSUNG".equals(Build.MANUFACTURER.toUpperCase(Locale.US)) && Build.MODEL.toUpperCase(Locale.US).startsWith("SM-A716"), StillCaptureFlashStopRepeatingQuirk.class)) {
            arrayList.add(new StillCaptureFlashStopRepeatingQuirk());
        }
        if (quirkSettings.shouldEnableQuirk("heroqltevzw".equalsIgnoreCase(Build.DEVICE) || "heroqltetmo".equalsIgnoreCase(Build.DEVICE) || ("google".equalsIgnoreCase(Build.BRAND) && ExtraSupportedSurfaceCombinationsQuirk.SUPPORT_EXTRA_LEVEL_3_CONFIGURATIONS_GOOGLE_MODELS.contains(Build.MODEL.toUpperCase(Locale.US))) || ExtraSupportedSurfaceCombinationsQuirk.supportExtraLevel3ConfigurationsSamsungDevice(), ExtraSupportedSurfaceCombinationsQuirk.class)) {
            arrayList.add(new ExtraSupportedSurfaceCombinationsQuirk());
        }
        // android.util.Pair compares both elements with equals, so the lower-cased manufacturer
        // and model must match one stored pair together.
        if (quirkSettings.shouldEnableQuirk(FlashAvailabilityBufferUnderflowQuirk.KNOWN_AFFECTED_MODELS.contains(new Pair(Build.MANUFACTURER.toLowerCase(Locale.US), Build.MODEL.toLowerCase(Locale.US))), FlashAvailabilityBufferUnderflowQuirk.class)) {
            arrayList.add(new FlashAvailabilityBufferUnderflowQuirk());
        }
        if (quirkSettings.shouldEnableQuirk("Huawei".equalsIgnoreCase(Build.BRAND) && "mha-l29".equalsIgnoreCase(Build.MODEL), RepeatingStreamConstraintForVideoRecordingQuirk.class)) {
            arrayList.add(new RepeatingStreamConstraintForVideoRecordingQuirk());
        }
        if (quirkSettings.shouldEnableQuirk(false, TextureViewIsClosedQuirk.class)) {
            arrayList.add(new TextureViewIsClosedQuirk());
        }
        if (quirkSettings.shouldEnableQuirk(false, CaptureSessionOnClosedNotCalledQuirk.class)) {
            arrayList.add(new CaptureSessionOnClosedNotCalledQuirk());
        }
        if (quirkSettings.shouldEnableQuirk(TorchIsClosedAfterImageCapturingQuirk.BUILD_MODELS.contains(Build.MODEL.toLowerCase(Locale.US)), TorchIsClosedAfterImageCapturingQuirk.class)) {
            arrayList.add(new TorchIsClosedAfterImageCapturingQuirk());
        }
        // Each brand is paired with its own model list, so a model listed only for one brand does
        // not match when the brand is the other.
        if (quirkSettings.shouldEnableQuirk(("samsung".equalsIgnoreCase(Build.BRAND) && ZslDisablerQuirk.isAffectedModel(ZslDisablerQuirk.AFFECTED_SAMSUNG_MODEL)) || ("xiaomi".equalsIgnoreCase(Build.BRAND) && ZslDisablerQuirk.isAffectedModel(ZslDisablerQuirk.AFFECTED_XIAOMI_MODEL)), ZslDisablerQuirk.class)) {
            arrayList.add(new ZslDisablerQuirk());
        }
        if (quirkSettings.shouldEnableQuirk("motorola".equalsIgnoreCase(Build.BRAND) && "moto e5 play".equalsIgnoreCase(Build.MODEL), ExtraSupportedOutputSizeQuirk.class)) {
            arrayList.add(new ExtraSupportedOutputSizeQuirk());
        }
        // z holds the first alternative of the check below: the brand compared ignoring case, and
        // the build ID tested by prefix after lower-casing with Locale.ROOT.
        boolean z = false;
        if ("samsung".equalsIgnoreCase(Build.BRAND) && Build.ID.toLowerCase(Locale.ROOT).startsWith("tp1a")) {
            z = true;
        }
        // Any of five alternatives makes the default true. For example, brand "Xiaomi" with
        // Build.ID "TKQ1.X" lower-cases to "tkq1.x", which starts with "tkq1", so the third
        // alternative holds whatever the model is. The last two alternatives need the SDK level to
        // equal exactly 33.
        if (quirkSettings.shouldEnableQuirk(z || (InvalidVideoProfilesQuirk.AFFECTED_PIXEL_MODELS.contains(Build.MODEL.toLowerCase(Locale.ROOT)) && (Build.ID.toLowerCase(Locale.ROOT).startsWith("tp1a") || Build.ID.toLowerCase(Locale.ROOT).startsWith("td1a"))) || (("redmi".equalsIgnoreCase(Build.BRAND) || "xiaomi".equalsIgnoreCase(Build.BRAND)) && (Build.ID.toLowerCase(Locale.ROOT).startsWith("tkq1") || Build.ID.toLowerCase(Locale.ROOT).startsWith("tp1a"))) || (InvalidVideoProfilesQuirk.AFFECTED_ONE_PLUS_MODELS.contains(Build.MODEL.toLowerCase(Locale.ROOT)) && Build.VERSION.SDK_INT == 33) || (InvalidVideoProfilesQuirk.AFFECTED_OPPO_MODELS.contains(Build.MODEL.toLowerCase(Locale.ROOT)) && Build.VERSION.SDK_INT == 33), InvalidVideoProfilesQuirk.class)) {
            arrayList.add(new InvalidVideoProfilesQuirk());
        }
        if (quirkSettings.shouldEnableQuirk("samsungexynos7870".equalsIgnoreCase(Build.HARDWARE), Preview3AThreadCrashQuirk.class)) {
            arrayList.add(new Preview3AThreadCrashQuirk());
        }
        if (quirkSettings.shouldEnableQuirk(SmallDisplaySizeQuirk.MODEL_TO_DISPLAY_SIZE_MAP.containsKey(Build.MODEL.toUpperCase(Locale.US)), SmallDisplaySizeQuirk.class)) {
            arrayList.add(new SmallDisplaySizeQuirk());
        }
        // The SDK test is inclusive, so level 35 and every later level pass the check alongside
        // the brand test.
        if (quirkSettings.shouldEnableQuirk("google".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= 35, CaptureSessionShouldUseMrirQuirk.class)) {
            arrayList.add(new CaptureSessionShouldUseMrirQuirk());
        }
        DeviceQuirks.sQuirks = new Quirks(arrayList);
        Logger.d("DeviceQuirks", "camera2 DeviceQuirks = " + Quirks.toString(DeviceQuirks.sQuirks));
    }
}
