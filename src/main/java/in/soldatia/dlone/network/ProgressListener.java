package in.soldatia.dlone.network;

/**
 * A Java interface, so implementers may take the status as String or String? (HomeViewModel passes
 * the nullable response data).
 */
public interface ProgressListener {

    void onSuccess(String status);
    void onFailure(String message);
    /**
     * Only callback with a default body; implementers may skip it.
     */
    default void onOrderCancel() {}
    void onStarted();

}
