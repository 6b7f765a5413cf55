package calculator.calculate.plus.c.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.matheclipse.parser.client.SyntaxError;

public class EquationValidatorTest {

    @Test
    public void syntaxErrorKeepsItsColumnInTheInput() throws Exception {
        EquationValidator.validate("x^2+2x+1=");
        try {
            EquationValidator.validate("x+1=2×÷3");
            fail();
        } catch (SyntaxError e) {
            // 1-based column of the ÷, as the equation screen selects it
            assertEquals(7, e.getColumnIndex());
        }
    }

    @Test
    public void unbalancedBracketGivesTheBracketsPosition() throws Exception {
        assertBracketAt("((x+1)=2", 0);
        assertBracketAt("x+(1=(2)", 2);
        assertBracketAt("x+1)=2", 3);
    }

    private static void assertBracketAt(String input, int position) {
        try {
            EquationValidator.validate(input);
            fail(input);
        } catch (InputPositionException e) {
            assertEquals(position, e.getPosition());
            assertEquals("Non balance bracket of " + input + " at " + position, e.getMessage());
        }
    }
}
