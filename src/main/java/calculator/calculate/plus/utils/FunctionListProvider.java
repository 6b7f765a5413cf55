/*
 * Builds a fresh list of 33 insertable calculator tokens in a fixed order. Short single tokens
 * come first, then function names that end in an opening parenthesis.
 */
package calculator.calculate.plus.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import calculator.plus.calculator.R;

import java.util.ArrayList;

public class FunctionListProvider {

    @NonNull
    public static ArrayList<String> buildFunctionList(Context context) {
        // A new list is made on each call, so a caller may reorder or filter it without affecting
        // others.
        ArrayList<String> functionList = new ArrayList<>();
        functionList.add("\u221E");
        functionList.add("x");
        functionList.add("E");
        functionList.add("Pi");
        // The only localized entry: its name comes from a string resource, with "(" appended.
        functionList.add(context.getString(R.string.jc) + "(");
        functionList.add("I");
        functionList.add("=");
        functionList.add("!");
        functionList.add("Abs(");
        functionList.add("ArcCos(");
        functionList.add("ArcCot(");
        functionList.add("ArcSin(");
        functionList.add("ArcTan(");
        functionList.add("Binomial(");
        functionList.add("Cos(");
        functionList.add("Cot(");
        functionList.add("Exp(");
        functionList.add("Floor(");
        functionList.add("GCD(");
        functionList.add("LCM(");
        functionList.add("Log(");
        functionList.add("Ln(");
        functionList.add("Max(");
        functionList.add("Mean(");
        functionList.add("Min(");
        functionList.add("Round(");
        functionList.add("Sign(");
        functionList.add("Sin(");
        functionList.add("Sinh(");
        functionList.add("Sqrt(");
        functionList.add("Sum(");
        functionList.add("Tan(");
        functionList.add("Tanh(");
        return functionList;
    }
}
