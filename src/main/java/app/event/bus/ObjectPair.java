package app.event.bus;

public class ObjectPair {

    public ObjectPair(Object target, Object event) {
    }
}
