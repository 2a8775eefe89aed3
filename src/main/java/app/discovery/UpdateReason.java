/*
 * Reason sent with each callback notification: a new service list, or a finished refresh.
 */
package app.discovery;

public enum UpdateReason
{
    SERVICE_UPDATE, REFRESH_COMPLETE,
}
