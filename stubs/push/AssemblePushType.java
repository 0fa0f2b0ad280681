// Stand-in for the push SDK's third-party channel types (push.AssemblePushType), which is not served.
package push;

public enum AssemblePushType {
    ASSEMBLE_PUSH_HUAWEI, ASSEMBLE_PUSH_FCM, ASSEMBLE_PUSH_COS, ASSEMBLE_PUSH_FTOS
}
