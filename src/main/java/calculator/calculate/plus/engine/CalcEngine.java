package calculator.calculate.plus.engine;

import android.os.Handler;
import android.os.Looper;

import org.matheclipse.core.eval.ExprEvaluator;
import org.matheclipse.core.expression.F;
import org.matheclipse.core.expression.S;
import org.matheclipse.core.interfaces.IExpr;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import calculator.calculate.plus.parser.ExpressionParser;

/**
 * The one Symja evaluator of the app. Creating it takes about two seconds, so it is made once.
 * Calls are serialised; listener callbacks are posted to the main thread.
 */
public class CalcEngine {
    private static CalcEngine instance;

    private static final List<IExpr> trigFunctions = Arrays.<IExpr>asList(S.Sin, S.Cos, S.Tan, S.Cot);
    private static final List<IExpr> inverseTrigFunctions = Arrays.<IExpr>asList(S.ArcSin, S.ArcCos, S.ArcTan, S.ArcCot);

    private final ExprEvaluator evaluator = new ExprEvaluator();

    private CalcEngine() {
    }

    public static synchronized CalcEngine getInstance() {
        if (instance == null) {
            instance = new CalcEngine();
        }
        return instance;
    }

    public void evaluate(final String expr, final Calculation.Listener listener, CalcSettings settings) {
        try {
            final String result = compute(expr, settings);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onEvaluated(expr, result, 1);
                }
            });
        } catch (final Exception e) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
    }

    /**
     * The live result while typing: the same evaluation, reported the same way.
     */
    public void previewEvaluate(String expr, Calculation.Listener listener, CalcSettings settings) {
        evaluate(expr, listener, settings);
    }

    /**
     * Evaluates the input; a result that is a number but not an integer (90/47, Sqrt(2), Pi) is given
     * as a decimal. Throws Symja's unchecked SyntaxError/MathException on bad input.
     */
    public synchronized String compute(String expr, CalcSettings settings) {
        if (ExpressionParser.parseExpression(expr).trim().isEmpty()) {
            return "";
        }
        IExpr input = evaluator.parse(ExpressionParser.parseExpression(expr));
        if (settings.isDegrees()) {
            input = toDegrees(input);
        }
        IExpr result = evaluator.eval(input);
        if (!result.isInteger() && result.isNumericFunction(true)) {
            result = evaluator.eval(F.N(result));
        }
        return result.toString();
    }

    /**
     * The prime factors of the number as {{prime,exponent},...}.
     */
    public synchronized String factorInteger(String number) {
        return evaluator.eval("FactorInteger(" + ExpressionParser.parseExpression(number) + ")").toString();
    }

    /**
     * Stores a value under a name the input can use, e.g. "ans" for the Ans key (names are read
     * without case).
     */
    public synchronized void setVariable(String name, String value) {
        evaluator.defineVariable(name, evaluator.eval(ExpressionParser.parseExpression(value)));
    }

    /**
     * Sin(a) becomes Sin(a Degree) and ArcSin(a) becomes ArcSin(a)/Degree, also when nested.
     */
    private static IExpr toDegrees(final IExpr expr) {
        return expr.replaceAll(new Function<IExpr, IExpr>() {
            @Override
            public IExpr apply(IExpr e) {
                if (e.isAST1() && trigFunctions.contains(e.head())) {
                    return F.unaryAST1(e.head(), F.Times(toDegrees(e.first()), S.Degree));
                }
                if (e.isAST1() && inverseTrigFunctions.contains(e.head())) {
                    return F.Divide(F.unaryAST1(e.head(), toDegrees(e.first())), S.Degree);
                }
                return F.NIL;
            }
        }).orElse(expr);
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
