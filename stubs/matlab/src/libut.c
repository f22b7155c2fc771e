/*
 * Stand-in for MATLAB's utility library libut.so (not MATLAB's): the engine loads it before
 * libmx and libeng; the project calls none of its functions, so it holds only this one.
 */
int utIsStandIn(void) {
    return 1;
}
