package actor;

/**
 * Stand-in for the actor library's IActorParam: a request that knows the actor it came from.
 */
public interface IActorParam {
    IActor<?> getCaller();

    void setCaller(IActor iActor);
}
