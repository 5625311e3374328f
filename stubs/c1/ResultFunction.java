// Stand-in for the transport runtime's store function: work on an input (a database or a cursor) giving a result.
package c1;

public interface ResultFunction {
    Object apply(Object input);
}
