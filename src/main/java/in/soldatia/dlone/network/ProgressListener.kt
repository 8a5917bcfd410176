package `in`.soldatia.dlone.network

interface ProgressListener {

    fun onSuccess(status : String)
    fun onFailure(message : String)
    /**
     * Only callback with a default body; implementers may skip it.
     */
    fun onOrderCancel() {}
    fun onStarted()

}
