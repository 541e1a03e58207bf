package com.telmevo.boyikiarounter.Routers;

public interface RouteInterceptor {
    /**
     * Determine whether the routing request needs to be intercepted
     *
     * @param request
     * @return true if intercepted
     */
    boolean isIntercepted(RouterRequest request);
}
