/*
 * Stand-in for a script function that the script host hands over. The host (here an example or a
 * test) gives the function's body by overriding execute.
 */
package com.konylabs.vm;

public abstract class Function {

    public abstract Object execute(Object[] args) throws Exception;
}
