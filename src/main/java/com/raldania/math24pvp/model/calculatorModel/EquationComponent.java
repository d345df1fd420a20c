/*
 * Holds one item of an equation as a double plus a flag marking it as an operator rather than an
 * operand; the shorter constructors make an operand, with value 0 when none is given.
 */
package com.raldania.math24pvp.model.calculatorModel;

public class EquationComponent
{
    private boolean operator;
    private double value;

    public EquationComponent(boolean op, double val)
    {
        operator = op;
        value = val;
    }

    public EquationComponent(double val)
    {
        this(false,val);
    }

    public EquationComponent()
    {
        this(false, 0);
    }

    public void setValue(double val)
    {
        value = val;
    }

    public void setOperator(boolean op)
    {
        operator = op;
    }

    public boolean isOperator()
    {
        return operator;
    }

    public double getValue()
    {
        return value;
    }
}
