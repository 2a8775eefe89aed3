// Stand-in for a library scheduler whose executor b_2 kind 12 uses.
package scheduling;

public class TaskScheduler {
    public Object executor;
}
