package calculator.calculate.plus.engine;

/**
 * Callbacks of an engine evaluation.
 */
public class Calculation {
    public interface Listener {
        void onError(Exception e);

        /**
         * @param token 1 for every evaluation and preview of the engine
         */
        void onEvaluated(String expr, String result, int token);
    }
}
