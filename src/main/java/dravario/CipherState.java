/*
 * A plain holder of int words with no methods, so every word starts at zero. The fields are
 * package-private, which lets StateMixerTest, in the same package, list them by reflection and set
 * and read them without setAccessible. A field added here is therefore randomized and compared by
 * those tests too.
 */
package dravario;

/**
 * The words that StateMixer reads and rewrites. Processors built on one state share them.
 */
final class CipherState {

    int A, B, C, D, E, F, H, I, J, K, L, M, N, O, P, Q;
    int R, S, T, V, W, X, Y, Z, a, aA, aD, aE, aF, aG, aH, aI;
    int aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY;
    int aa, ab, ad, ae, af, ag, ai, al, am, an, ao, ap, aq, ar, as, at;
    int au, av, aw, ay, b, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK;
    int bL, bM, bN, bO, bQ, bR, bS, bT, bU, bV, bX, bY, bZ, ba, bb, be;
    int bf, bg, bh, bi, bj, bk, bl, bn, bo, bp, br, bs, bt, bu, bv, bw;
    int bx, by, c, cA, cB, cC, cD, cE, cF, ca, cb, cc, ce, cf, cg, ch;
    int ci, cj, ck, cl, cm, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz;
    int d, e, f, g, h, i, k, l, m, n, o, p, r, s, t, u;
    int v, x, y;
}
