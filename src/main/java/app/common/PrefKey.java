/*
 * Names preference entries; WebBridge uses each constant's name() as the stored key.
 */
package app.common;

public enum PrefKey {
    FCM_TOKEN("fcm_token"), DEVICE_NUMBER("device_number"), PERMISSION_AGREE("permission_agree"), PERMISSION_AGREE_FLAG("permission_agree_flag");

    PrefKey(String key) {}
}
