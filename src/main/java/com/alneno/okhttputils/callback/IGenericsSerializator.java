/*
 * Turns a response string into an object of the class asked for.
 */
package com.alneno.okhttputils.callback;

public interface IGenericsSerializator
{
    <T> T transform(String response, Class<T> classOfT);
}
