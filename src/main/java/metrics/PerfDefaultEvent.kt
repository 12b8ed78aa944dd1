package metrics

/**
 * Performance event without a result or start time.
 */
internal class PerfDefaultEvent protected constructor() : PerfEvent(result = RESULT_NONE)
