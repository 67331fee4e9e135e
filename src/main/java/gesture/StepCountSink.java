package gesture;

/**
 * Marks a receiver of the step counter's totals (StepServiceAdapter, which StepCounter writes
 * through).
 */
public interface StepCountSink {
}
