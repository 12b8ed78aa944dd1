package unnamed

class SharedInstance {

    companion object {
        private var instance: SharedInstance? = null

        /**
         * Synchronized so concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): SharedInstance {
            if (instance == null) {
                instance = SharedInstance()
            }
            return instance!!
        }

        /** Drops the shared instance; the next getInstance() makes a new one. */
        @Synchronized
        fun reset() {
            instance = null
        }
    }
}
