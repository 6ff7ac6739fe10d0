package actor;

/**
 * Stand-in for the actor library's IActor: an actor that takes requests of type T.
 */
public interface IActor<T> {
}
