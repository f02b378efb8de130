/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package coldfusion.server;

public abstract interface Service
{
}
