// Stand-in for a library callback interface that MultiHandler declares and no caller uses.
package events;

public interface EventCallback {
}
