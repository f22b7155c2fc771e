/*
 * Stand-in for MATLAB's array library libmx.so (not MATLAB's): the engine loads it before libeng;
 * the project calls none of its functions, so it holds only this one.
 */
int mxIsStandIn(void) {
    return 1;
}
