package actor;

import kilim.Task;

/**
 * Stand-in for the actor library's AbstractActorPool: makes and starts capacity actors of one
 * class, and gives the same actor for the same key.
 */
public abstract class AbstractActorPool<T extends Task<?>> {
    private final T[] actors;

    @SuppressWarnings("unchecked")
    public AbstractActorPool(Class<T> actorClass, int capacity) {
        actors = (T[]) java.lang.reflect.Array.newInstance(actorClass, capacity);
        for (int i = 0; i < capacity; i++) {
            try {
                actors[i] = actorClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create actor " + actorClass.getName(), e);
            }
            actors[i].start();
        }
    }

    public T getActor(Object key) {
        int hash = (key == null) ? 0 : key.hashCode();
        return actors[(hash & 0x7fffffff) % actors.length];
    }
}
