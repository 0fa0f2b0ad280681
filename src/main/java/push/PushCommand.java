/*
 * Keys for tracked push states; PushHelper reads UPLOAD_HUAWEI_TOKEN's status.
 */
package push;

public enum PushCommand {
    DISABLE_PUSH,
    ENABLE_PUSH,
    UPLOAD_HUAWEI_TOKEN,
    UPLOAD_FCM_TOKEN,
    UPLOAD_COS_TOKEN,
    UPLOAD_FTOS_TOKEN,
}
