// Stand-in for kotlinx-coroutines' Job as the future bridge in TaskDispatcher holds it.
package jobs;

public interface JobHandle {
}
