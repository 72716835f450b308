/*
 * Accumulates telemetry records per operation and can fold another Stats into itself. Successes
 * keep a single time per operation, errors count per code, and latencies grow by one entry for
 * each run.
 */
package metricsmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Telemetry records per operation: time of the last success, count of each error code, and
 * latencies in milliseconds.
 */
public class Stats {
    private final Map<OperationType, Long> lastSuccess = new HashMap<>();
    private final Map<OperationType, Map<Integer, Integer>> errors = new HashMap<>();
    private final Map<OperationType, List<Long>> latencies = new HashMap<>();

    public void addSuccess(OperationType operation, long time) {
        // Keeps the larger time, so an older record merged later cannot replace a newer one: times
        // 5 then 3 leave 5.
        lastSuccess.merge(operation, time, Math::max);
    }

    public void addError(OperationType operation, int code, int count) {
        // Counts add per code: code 500 with count 2 on a stored 3 leaves 5.
        errors.computeIfAbsent(operation, o -> new HashMap<>()).merge(code, count, Integer::sum);
    }

    public void addLatency(OperationType operation, long millis) {
        latencies.computeIfAbsent(operation, o -> new ArrayList<>()).add(millis);
    }

    /**
     * Adds the other stats' records to these.
     */
    public void addAll(Stats other) {
        // Each record goes through the same add methods, so a merge follows the rules of a single
        // add.
        other.lastSuccess.forEach(this::addSuccess);
        other.errors.forEach((operation, codes) ->
                codes.forEach((code, count) -> addError(operation, code, count)));
        other.latencies.forEach((operation, millis) ->
                millis.forEach(latency -> addLatency(operation, latency)));
    }
}
