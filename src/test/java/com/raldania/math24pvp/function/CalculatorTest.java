/*
 * Checks Calculator on space-separated equations that use "x" for multiply and "/" for divide.
 * calc builds a Calculator, evaluates it with calculateNow and returns getResults, which is either
 * the formatted number or "Invalid". The cases cover precedence, nested brackets, whole versus
 * two-decimal output, malformed input and division by zero.
 */
package com.raldania.math24pvp.function;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculatorTest {
    private static String calc(String equation) {
        Calculator calculator = new Calculator(equation);
        calculator.calculateNow();
        return calculator.getResults();
    }

    @Test
    public void multiplyAndDivideComeBeforeAddAndSubtractLeftToRight() {
        assertEquals("14", calc("2 + 3 x 4"));
        assertEquals("7", calc("10 - 6 / 2"));
        assertEquals("3", calc("10 - 4 - 3"));
        assertEquals("12", calc("8 / 2 x 3"));
        assertEquals("-2", calc("1 - 3"));
    }

    @Test
    public void bracketsAreEvaluatedFirstAtAnyDepth() {
        assertEquals("20", calc("( 2 + 3 ) x 4"));
        assertEquals("11", calc("10 - ( 4 - ( 3 + 2 ) )"));
        assertEquals("24", calc("( 7 + 1 ) x ( 8 - 5 )"));
    }

    @Test
    public void wholeResultsHaveNoDecimalsOthersAreRoundedToTwo() {
        // 8 / 3 must keep full precision until the end: 3 - 8/3 is 1/3, and 8 ÷ 1/3 is 24.
        // Rounding 8 / 3 to 2.67 first would give 3 - 2.67 = 0.33 and 8 / 0.33 ≈ 24.24.
        assertEquals("24", calc("8 / ( 3 - 8 / 3 )"));
        assertEquals("2.67", calc("8 / 3"));
        assertEquals("2.5", calc("5 / 2"));
        assertEquals("0.33", calc("1 / 3"));
        assertEquals("10000", calc("10 x 10 x 10 x 10"));
    }

    @Test
    public void whatCannotBeEvaluatedIsInvalid() {
        for (String equation : new String[]{
                "", "   ",                  // empty
                "3 4 + 1", "3 + x 4",       // two numbers or two operators in a row
                "+ 3 x 8", "3 x 8 -",       // operator at either end
                "( 3 + 4", "3 + 4 )",       // lone bracket
                "( ) + 3", "3 x ( )",       // empty bracket
                "6 / ( 3 - 3 )"}) {         // division by zero
            assertEquals("'" + equation + "'", "Invalid", calc(equation));
        }
    }
}
