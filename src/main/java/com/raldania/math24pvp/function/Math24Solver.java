/*
 * A brute-force solver for the 24 game. isSolvable tries each distinct ordering of the four
 * digits, each of the 64 operator triples built by init, and each of five postfix shapes, and
 * evaluates every token line on a float stack. On the first line that hits target_answer it stores
 * an infix rendering in the solution field. The question methods draw random digits, call
 * isSolvable, and read solution right afterwards, so that field holds a value only after a
 * successful isSolvable call on the same instance. tokens, dPerms, valueStack and expr are
 * instance fields, so every call on one instance reuses the same state.
 */
package com.raldania.math24pvp.function;

import com.raldania.math24pvp.model.QuestionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

public class Math24Solver {
    /**
     * Each shape is a valid postfix layout for four operands and three operators, one per binary
     * tree shape: "nnonnoo" is (a o b) o (c o d), "nnonono" is ((a o b) o c) o d, "nnnoono" is (a
     * o (b o c)) o d, "nnnonoo" is a o ((b o c) o d), and "nnnnooo" is a o (b o (c o d)).
     */
    final String[] patterns= {"nnonnoo", "nnonono", "nnnoono", "nnnonoo", "nnnnooo"};
    List<String> tokens; // operands and operators
    char[] patternChars;  // 'n' = operand; 'o' = operator
    Set<List<Integer>> dPerms; // distinct orderings of the digits
    List<List<Integer>> oPerms; // every combination of three operator indices 0..3
    List<Integer> digits;
    /**
     * The order matters: oPerms stores indices into this string, and index / 2 gives the
     * precedence, 0 for + and - and 1 for x and /.
     */
    final String ops = "+-x/";
    final String pattern = "-?\\d+(\\.\\d+)?";
    Stack<Float> valueStack;
    String solution;
    Stack<Expression> expr;
    /**
     * This is the inclusive upper bound for each random digit, so the default draws digits from 1
     * to 10.
     */
    int max_value = 10;
    int target_answer = 24;

    public Math24Solver(){
        init ();
    }
    public Math24Solver(int max_value, int target_answer){
        this.max_value = max_value ;
        this.target_answer = target_answer;
        init ();
    }

    void init (){
         // There are 4^3 = 64 triples because each of the three operator slots takes one of four
         // operators.
         int total = 64;
         oPerms= new ArrayList<>(total);
        permuteOperators(oPerms, 4, total);
    }

    /**
     * Evaluates a postfix line. A success is a top value within 0.001 of the target, which absorbs
     * float error on fractional paths such as 8 / (3 - 8 / 3), where 8/3 ≈ 2.6667, 3 - 2.6667 ≈
     * 0.3333, and 8 / 0.3333 ≈ 24. Division by zero yields Infinity or NaN, never an exception,
     * and then the test simply fails.
     */
    boolean  evaluate (List<String> line) throws Exception {

        valueStack = new Stack<>();

        try{
            for (String c: line) {
                // Java evaluates the pop arguments left to right, so applyOperator gets the top of
                // the stack as a (the right operand) and the value beneath it as b (the left
                // operand).
                if (!ops.contains(c))
                    valueStack.push(Float.valueOf(c));
                else
                    valueStack.push(applyOperator(valueStack.pop(), valueStack.pop(), c));
            }
        }

        catch (EmptyStackException e)
        {
            // Stack underflow from too few operands is rethrown as a checked Exception, which
            // isSolvable swallows.
            throw  new Exception("Invalid entry.");
        }

        // Only the top value is tested. An empty line makes peek throw EmptyStackException here,
        // outside the try.
        return (Math.abs(target_answer - valueStack.peek()) < 0.001F);
    }

    /**
     * Because a is the right operand, "-" and "/" compute b - a and b / a to keep the written
     * order. Any other symbol gives NaN, which never passes the tolerance test.
     */
    float  applyOperator(float a, float b, String c) { return c.equals("+") ? a + b : c.equals("-") ? b - a : c.equals("x") ? a * b : c.equals("/") ? b / a: Float.NaN; }

    /**
     * Returns four independent draws, each in 1..max_value inclusive, so repeated digits are
     * possible.
     */
    List<Integer> randomDigits (){
        Random r = new Random();
        List<Integer> result = new ArrayList<>(4);
        for (int i = 0; i < 4; i++)
        {
            result.add(r.nextInt(max_value) + 1);
        }
        return result;
    }
    /**
     * Makes one random draw with no retry. solution is copied only when the draw is solvable,
     * because a failed isSolvable leaves whatever an earlier call stored.
     */
    QuestionModel getQuestion(){
        List<Integer> question = randomDigits();
        QuestionModel questionModel = new QuestionModel();
        questionModel.setQuestion_number(question);
        questionModel.setIs_solvable(isSolvable(question));
        if (questionModel.getIs_solvable())
            questionModel.setSolution(solution);
        return  questionModel;
    }
    /**
     * Redraws without limit until isSolvable succeeds, then takes the solution that this final
     * successful call stored.
     */
    QuestionModel getSolvableQuestion()
    {
        List<Integer> result;
        do {
            result = randomDigits();
        }
        while
            (!isSolvable(result)) ;
        QuestionModel questionModel = new QuestionModel() ;
        questionModel.setQuestion_number(result);
        questionModel.setIs_solvable(true);
        questionModel.setSolution(solution);
        return  questionModel;
    }

    /**
     * Redraws until no combination reaches the target. No solution is set because none exists.
     */
    QuestionModel getUnsolvableQuestion()
    {
        List<Integer> result;
        do {
            result = randomDigits();
        }
        while
        (isSolvable(result)) ;
        QuestionModel questionModel = new QuestionModel() ;
        questionModel.setQuestion_number(result);
        questionModel.setIs_solvable(false);
        return  questionModel;
    }
    /**
     * The digits list is permuted in place but is restored by the swaps. Repeated digits collapse
     * in the set, so 4,4,6,6 yields 6 orderings instead of 24. The worst case is 5 × 24 × 64 =
     * 7680 evaluations.
     */
    boolean isSolvable(List<Integer> digits) {
        dPerms = new HashSet<>( 24);
        permute(digits, dPerms, 0);
        tokens = new ArrayList<>();
        for (String pattern : patterns) {
            this.patternChars = pattern.toCharArray();
            for (List<Integer> dig : dPerms) {  // each permutation
                for (List<Integer> opr : oPerms) {  // each operator combination
                    // k walks the pattern, i takes the next digit for each 'n', and j takes the
                    // next operator index for each 'o'.
                    for (int i = 0, j = 0, k = 0; k < patternChars.length; k++)
                        if (patternChars[k] == 'n')
                            tokens.add(String.valueOf(dig.get(i++)));
                        else
                            tokens.add(String.valueOf(ops.charAt(opr.get(j++))));
                    // evaluate throws when the line is malformed
                    try {
                        if (evaluate(tokens)) {
                            // The tokens are converted while they still hold the winning line. The
                            // early return skips the clear below, but the next call creates a new
                            // list anyway.
                            solution=   postfixToInfix(tokens);
                            return true;
                        }
                    } catch (Exception e) {
                        ;
                    }
                    tokens.clear();
                }
            }
        }
        return false;
    }

    // Convert postfix tokens to infix notation for display.
    String postfixToInfix(List<String> postfix) {
        // The left operand gets brackets only when its precedence is strictly lower than the
        // operator's, and the right operand also gets them on a tie, because - and / are not
        // associative. For 8 3 8 3 / - /, this gives "8 / 3", then "3 - 8 / 3", then "8 / (3 - 8 /
        // 3)". The tie rule also brackets "1 + (2 + 3)".
        expr = new Stack<>();
        for (String c: postfix) {
            int idx = ops.indexOf(c);
            if (idx != -1) {
                Expression right = expr.pop();
                Expression left = expr.pop();
                int opPrec = idx / 2;
                if (left.prec < opPrec) left.ex = "(" + left.ex + ")";
                if (right.prec <= opPrec) right.ex = "(" + right.ex + ")";
                expr.push(new Expression(left.ex, right.ex, "" + c));
            }
            else{
                expr.push(new Expression("" + c));
            }
        }
        // For a well-formed line, exactly one expression remains, and it covers the whole line.
        return expr.peek().ex;
    }

    /**
     * A leaf keeps precedence 3, above both operator levels, so a single number never gets
     * brackets.
     */
    class Expression { String ex, op; int prec = 3;
        Expression(String e) {ex = e;}
        Expression(String e1, String e2, String o) {
            ex =String.format("%s %s %s",  e1, o, e2);
            op = o;
            prec = ops.indexOf(o) / 2;
        }
    }

     /**
      * Swap-based recursion: each swap is undone after recursing, so lst ends in its starting
      * order. An ordering is recorded only at depth k == size, as a copy, because lst keeps
      * changing.
      */
     void permute(List<Integer> lst, Set<List<Integer>> res, int k) {
        for (int i = k; i < lst.size(); i++) {
            Collections.swap(lst, i, k);
            permute(lst, res, k + 1);
            Collections.swap(lst, k, i);
        }
        if (k == lst.size())
            res.add(new ArrayList<>(lst));
    }

     /**
      * Decodes i as three base-n digits, most significant first. With n = 4 and npow = 16, i = 27
      * gives 27/16 = 1, 11/4 = 2 and 27%4 = 3, which is the triple [1,2,3], meaning "-", "x", "/".
      */
     void permuteOperators(List<List<Integer>> res, int n, int total) {
        int npow = n * n;
        for (int i= 0; i < total; i++)
            res.add(Arrays.asList(i / npow, i % npow / n, i % n));
    }
}
