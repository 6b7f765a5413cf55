package calculator.calculate.plus.view;

import calculator.plus.calculator.R;

/**
 * The key ids of the keypads, for the fragments and the float window to bind.
 */
public class ButtonIds {

    /** Layout bx: the physical keyboard (l3), the material one (l0) and the shared function keys. */
    public static int[] basicIds() {
        return new int[]{
                R.id.co, R.id.cg, R.id.cc, R.id.cx,
                R.id.pk0, R.id.pk1, R.id.pk2, R.id.pk3, R.id.pk4, R.id.pk5, R.id.pk6, R.id.pk7, R.id.pk8, R.id.pk9,
                R.id.pk_dot, R.id.pk_add, R.id.pk_sub, R.id.pk_mul, R.id.pk_div, R.id.pk_pow,
                R.id.cq, R.id.ch, R.id.cd, R.id.cy,
                R.id.mk0, R.id.mk1, R.id.mk2, R.id.mk3, R.id.mk4, R.id.mk5, R.id.mk6, R.id.mk7, R.id.mk8, R.id.mk9,
                R.id.mk_dot, R.id.mk_add, R.id.mk_sub, R.id.mk_mul, R.id.mk_div, R.id.mk_pow,
                R.id.d3, R.id.j_, R.id.cz, R.id.cr, R.id.dq, R.id.dg, R.id.di, R.id.dy, R.id.du,
                R.id.fn_pi, R.id.fn_open, R.id.fn_close, R.id.fn_x, R.id.fn_sin, R.id.fn_cos, R.id.fn_tan, R.id.fn_log
        };
    }

    /** Layout bz: the physical keyboard (l2) and the material one (l0) of the equation screen. */
    public static int[] equationIds() {
        return new int[]{
                R.id.co, R.id.cg, R.id.cx,
                R.id.ep0, R.id.ep1, R.id.ep2, R.id.ep3, R.id.ep4, R.id.ep5, R.id.ep6, R.id.ep7, R.id.ep8, R.id.ep9,
                R.id.ep_dot, R.id.ep_x, R.id.ep_pow, R.id.ep_open, R.id.ep_close,
                R.id.ep_add, R.id.ep_sub, R.id.ep_mul, R.id.ep_div,
                R.id.cq, R.id.ch, R.id.cy,
                R.id.em0, R.id.em1, R.id.em2, R.id.em3, R.id.em4, R.id.em5, R.id.em6, R.id.em7, R.id.em8, R.id.em9,
                R.id.em_dot, R.id.em_x, R.id.em_pow, R.id.em_open, R.id.em_close,
                R.id.em_add, R.id.em_sub, R.id.em_mul, R.id.em_div
        };
    }

    /** Layout bw: the keys of the floating calculator panel. */
    public static int[] ids() {
        return new int[]{
                R.id.h_, R.id.h9, R.id.ha, R.id.hd,
                R.id.float_0, R.id.float_1, R.id.float_2, R.id.float_3, R.id.float_4,
                R.id.float_5, R.id.float_6, R.id.float_7, R.id.float_8, R.id.float_9,
                R.id.float_dot, R.id.float_plus, R.id.float_minus, R.id.float_mul,
                R.id.float_div, R.id.float_pow
        };
    }
}
