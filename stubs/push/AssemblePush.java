// Stand-in for the push SDK's third-party channel (push.AssemblePush), which is not served.
package push;

public interface AssemblePush {
    void register();
}
