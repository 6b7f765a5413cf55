/*
 * Checks that EquationValidator.validate rejects unbalanced brackets with an
 * InputPositionException that carries the offending index and a message built from the input and
 * that index.
 */
package calculator.calculate.plus.c.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EquationValidatorTest {

    @Test
    public void unbalancedBracketGivesTheBracketsPosition() {
        // In "((x+1)=2" the "(" at index 0 is never closed. In "x+1)=2" the ")" at index 3 has no
        // opener.
        assertBracketAt("((x+1)=2", 0);
        assertBracketAt("x+1)=2", 3);
    }

    private static void assertBracketAt(String input, int position) {
        try {
            EquationValidator.validate(input);
            // Reaching fail means validate accepted the input, and the failure message names that
            // input.
            fail(input);
        } catch (InputPositionException e) {
            assertEquals(position, e.getPosition());
            assertEquals("Non balance bracket of " + input + " at " + position, e.getMessage());
        }
    }
}
