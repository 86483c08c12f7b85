// Stand-in for the MobAPI SDK, which no registry serves: an API of the service.
package com.mob.mobapi;

public abstract class API {
}
