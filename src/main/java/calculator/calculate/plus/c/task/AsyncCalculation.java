/*
 * Runs an evaluator off the UI thread, on the thread pool shared by every Calculation, and hands
 * its outcome to the callback. evaluate starts a new EvaluateTask for each call. The task runs the
 * evaluator on a pool thread and stores any Exception or StackOverflowError as the error. Then, on
 * the UI thread, it calls onResult for a non-null list and onError otherwise.
 */
package calculator.calculate.plus.c.task;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import calculator.calculate.plus.PlaceholderBase;
import calculator.calculate.plus.engine.CalcSettings;

/**
 * AsyncCalculation uses {@link AsyncTask} on the shared executor to evaluate a command
 * and reports the result or the error to the callback.
 */
public class AsyncCalculation extends Calculation {
    public AsyncCalculation(PlaceholderBase calculus, CalcSettings settings, Callback callback) {
        super(calculus, settings, callback);
    }

    public void evaluate(@Nullable Function<ArrayList<String>, String> evaluator, final String command) {
        // An AsyncTask can run only once, so a fresh task is made per command; the command arrives
        // in doInBackground as commands[0].
        new EvaluateTask(evaluator, callback).executeOnExecutor(executor, command);
    }

    private static class EvaluateTask extends AsyncTask<String, Void, ArrayList<String>> {
        private Function<ArrayList<String>, String> evaluator;
        private Callback callback;
        // error of the evaluation, delivered when there is no result
        public Exception error;

        public EvaluateTask(Function<ArrayList<String>, String> evaluator, Callback callback) {
            this.evaluator = evaluator;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(String... commands) {
            ArrayList<String> result = null;

            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE); // -1

                // A null evaluator throws NullPointerException here, which the Exception branch
                // catches and later passes to onError.
                result = evaluator.apply(commands[0]);
            } catch (Exception e) {
                error = e;
            } catch (StackOverflowError e) {
                // StackOverflowError extends Error extends Throwable
                error = new IllegalArgumentException(e.getMessage());
            }

            // Stays null when evaluation failed, and deliverResult uses that null to choose
            // onError.
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            deliverResult(result);
        }

        public void deliverResult(ArrayList<String> result) {
            // An evaluator that returns null without throwing also lands here, and onError then
            // receives a null exception.
            if (result == null) {
                callback.onError(error);
            } else {
                callback.onResult(result);
            }
        }
    }
}
