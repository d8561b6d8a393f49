/*
 * Empty final implementation of LocationProviderApi that adds no members.
 */
package app.location;

import locationapi.LocationProviderApi;

public final class LocationProviderApiImpl implements LocationProviderApi {}
