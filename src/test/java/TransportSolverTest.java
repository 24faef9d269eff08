/*
 * Checks the solver against properties derived separately from the model's equations: mass
 * balance, a closed-form steady state with decay, and the shape of breakthrough curves. The solver
 * keeps its inputs and results in static fields, so each check passes every parameter to
 * setParams, runs it, then reads the lists.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The rules the computed curves rest on, checked against what the model's equations require.
class TransportSolverTest {
  private static final double V = 0.01;
  private static final double D = 0.0005;
  private static final double POR = 0.4;
  /**
   * With POR 0.4, rho/por is 4.
   */
  private static final double RHO = 1.6;
  private static final double F = 0.3;
  private static final double KD = 0.2;
  private static final double ALPHA = 0.05;

  /**
   * A profile at time t with nx points spaced dx from x = 0 and cf = 1.
   */
  private static void profile(double t, double tf, double mul, double muse, double musk,
                              int nx, double dx) {
    TransportSolver.setParams(300, 2, nx, 0, tf, t, 0.0, 0.0, dx, V, D, POR, RHO, F, mul, muse,
                              musk, KD, ALPHA, 1.0, 0.0, 0.0);
    TransportSolver.runTransportSolver();
  }

  @Test
  void massEnteredStaysInTheColumnWithoutDecay() {
    // Before the pulse ends and after: the integral of C + (rho/por) S is v cf min(t, tf).
    for (double t : new double[] {200.0, 600.0}) {
      // 1201 points 0.005 apart span x from 0 to 6, far enough that C is near zero at the end.
      profile(t, 400.0, 0.0, 0.0, 0.0, 1201, 0.005);
      double[] c = TransportSolver.getDataListY1();
      double[] s = TransportSolver.getDataListY2();
      double mass = 0.0;
      for (int i = 1; i < c.length; i++) {
        // Trapezoid rule over C + (rho/por) S.
        mass += 0.005 * (c[i - 1] + c[i] + RHO / POR * (s[i - 1] + s[i])) / 2.0;
      }
      assertEquals(V * Math.min(t, 400.0), mass, 0.002 * V * Math.min(t, 400.0));
    }
  }

  @Test
  void decayAndKineticSitesReachTheExactSteadyState() {
    double mul = 0.004, muse = 0.002, musk = 0.01;
    // A pulse of 1e9 never ends, and by t = 5000 the profile has settled.
    profile(5000.0, 1.0e9, mul, muse, musk, 31, 0.1);
    double kinetic = (1.0 - F) * KD * ALPHA / (ALPHA + musk);
    double g0 = mul + RHO / POR * (F * KD * muse + kinetic * musk);
    // The decaying root of D r^2 − v r − g0 = 0, the s → 0 limit of transformC's q: here g0 ≈
    // 0.00915 and r0 ≈ −0.876.
    double r0 = (V - Math.sqrt(V * V + 4.0 * D * g0)) / (2.0 * D);
    double[] x = TransportSolver.getDataListX();
    for (int i = 0; i < x.length; i++) {
      // At x = 3 this gives 0.958 × exp(−2.63) ≈ 0.069.
      double c = V / (V - D * r0) * Math.exp(r0 * x[i]);
      assertEquals(c, TransportSolver.getDataListY1()[i], 1e-6);
      assertEquals((F * KD + kinetic) * c, TransportSolver.getDataListY2()[i], 1e-6);
    }
    assertTrue(TransportSolver.getDataListY1()[30] < 0.5);   // decay shows over 3 length units
  }

  private static double[] breakthrough(double tf, double tmin, double tmax) {
    double xl = 2.0;
    // The solver takes times in pore volumes, t = pv × xl / v, so the range is converted back this
    // way.
    double pv1 = tmin * V / xl;
    double pv2 = tmax * V / xl;
    TransportSolver.setParams(300, 1, 51, 2, tf, pv1, pv2, (pv2 - pv1) / 50, xl, V, D, POR, RHO,
                              F, 0.0, 0.0, 0.0, KD, ALPHA, 1.0, xl, 0.0);
    TransportSolver.runTransportSolver();
    assertEquals(51, TransportSolver.getDataListLength());
    assertEquals(tmin, TransportSolver.getDataListX()[0], 1e-9);
    assertEquals(tmax, TransportSolver.getDataListX()[50], 1e-9);
    return TransportSolver.getDataListY1();
  }

  @Test
  void fixedDistanceRunsOverTheTimeRangeAndFollowsThePulse() {
    double[] longPulse = breakthrough(1.0e9, 100.0, 20000.0);
    assertTrue(longPulse[0] < 1e-3);
    assertEquals(1.0, longPulse[50], 1e-3);
    // A pulse of length 100 must rise clearly and fall below 1% of its peak by t = 20000.
    double[] shortPulse = breakthrough(100.0, 0.0, 20000.0);
    double peak = 0.0;
    for (double c : shortPulse) {
      peak = Math.max(peak, c);
    }
    assertTrue(peak > 0.01);
    assertTrue(shortPulse[50] < 0.01 * peak);
  }
}
