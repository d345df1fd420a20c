package com.raldania.math24pvp.function;

import com.raldania.math24pvp.model.calculatorModel.DequeStack;
import com.raldania.math24pvp.model.calculatorModel.EquationComponent;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Evaluates the answer panel text: whole numbers, + - x / and brackets separated by spaces, with
 * brackets first, then x and /, then + and -, left to right. Operators and brackets sit on their
 * stack as EquationComponents whose value is the character.
 */
public class Calculator {
    private final String equation;
    private String results = "Invalid";
    private DequeStack operands;
    private DequeStack operators;

    public Calculator(String equation) {
        this.equation = equation;
    }

    /**
     * A whole result has no decimals ("24"); others are rounded to two decimals without trailing
     * zeros ("2.67", "2.5"). Anything that cannot be evaluated gives "Invalid".
     */
    public void calculateNow() {
        try {
            results = BigDecimal.valueOf(evaluate()).setScale(2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (IllegalArgumentException | ArithmeticException e) {
            results = "Invalid";
        }
    }

    public String getResults() {
        return results;
    }

    /**
     * Where an operand is expected only a number or "(" fits, elsewhere only an operator or ")";
     * anything else (two numbers or operators in a row, an empty bracket) fails to parse.
     */
    private double evaluate() {
        operands = new DequeStack();
        operators = new DequeStack();
        boolean expectOperand = true;
        for (String token : equation.trim().split("\\s+")) {
            if (token.isEmpty()) continue;
            if (expectOperand) {
                if (token.equals("(")) {
                    operators.push(new EquationComponent(true, '('));
                } else {
                    operands.push(new EquationComponent(Integer.parseInt(token)));
                    expectOperand = false;
                }
            } else if (token.equals(")")) {
                while (!operators.isEmpty() && topOperator() != '(') reduce();
                if (operators.isEmpty()) throw new IllegalArgumentException("Unopened bracket");
                operators.pop();
            } else {
                char operator = toOperator(token);
                // Equal precedence is applied first, which keeps left to right order.
                while (!operators.isEmpty() && precedence(topOperator()) >= precedence(operator)) reduce();
                operators.push(new EquationComponent(true, operator));
                expectOperand = true;
            }
        }
        // Also true for empty input, an operator at the end or a trailing "(".
        if (expectOperand) throw new IllegalArgumentException("Missing operand");
        while (!operators.isEmpty()) reduce();
        return ((EquationComponent) operands.pop()).getValue();
    }

    private char toOperator(String token) {
        if (token.length() != 1 || "+-x/".indexOf(token.charAt(0)) < 0)
            throw new IllegalArgumentException("Operator expected: " + token);
        return token.charAt(0);
    }

    private char topOperator() {
        return (char) ((EquationComponent) operators.top()).getValue();
    }

    /** "(" is lowest, so no operator is applied across an open bracket. */
    private int precedence(char operator) {
        return operator == '(' ? 0 : (operator == 'x' || operator == '/') ? 2 : 1;
    }

    /** Applies the top operator to the top two operands. */
    private void reduce() {
        char operator = (char) ((EquationComponent) operators.pop()).getValue();
        if (operator == '(') throw new IllegalArgumentException("Unclosed bracket");
        double right = ((EquationComponent) operands.pop()).getValue();
        double left = ((EquationComponent) operands.pop()).getValue();
        if (operator == '/' && right == 0) throw new ArithmeticException("Division by zero");
        operands.push(new EquationComponent(
                operator == '+' ? left + right :
                operator == '-' ? left - right :
                operator == 'x' ? left * right : left / right));
    }
}
