package com.obdeza

// what to do after skipping a nonsense (unknown or unexpected construct)
enum class PostSkipAction {
    /**
     * Skipping ends processing of the enclosing construct.
     */
    Abort, // don't expect any useful information anymore
    Continue // recover somehow and continue processing declarations
}
