/*
 * Static entry points that read, clear and reset shared static state kept in bp. getPayResult
 * turns an empty bp.m into null, setPayResult empties bp.m, and init writes a fixed starting value
 * into each field it lists. There is no instance state, so all callers share one result, and
 * calling init after a payment discards a result not yet read.
 */
package com.unionpay.upomp.bypay.util;

import com.unionpay.upomp.bypay.other.bp;

public class UPOMP {

	/**
	 * 支付结果
	 */
	public static boolean payResult = false;
	
	/**
	 * 获取支付结果
	 *
	 * @return 返回支付结果，如果返回为【null】说明没有支付结果
	 */
	public static String getPayResult() {
		// equals is called on bp.m itself, so bp.m must not be null here; both init and
		// setPayResult leave it as an empty string.
		if (bp.m.equals("")){
			return null;
		} else {
			return bp.m;
		}
	}
	
	/**
	 * 清空支付结果
	 * 
	 */
	public static void setPayResult() {
		bp.m = "";
	}		
	
	/**
	 * 初始化函数
	 */
	public static void init() {
		// Flags are reset to false except bp.a, counters to 0, -1 or 1, and strings to empty or
		// fixed literals.
		bp.a = true;
		bp.d = false;
		bp.b_4 = -1;
		bp.c_3 = -1;
		bp.a_7 = "";
		bp.p_3 = 0;
		bp.q_3 = 0;
		bp.c_5 = false;
		bp.e_3 = "";
		bp.g = "";
		bp.j = "config";
		
		// Clearing payResult and bp.m together makes getPayResult return null until bp.m is set
		// again.
		UPOMP.payResult = false;
		bp.m = "";
		bp.n = "";
		bp.o = "";
		bp.p = "";
		bp.q = "";
		bp.r = "";
		
		bp.s = "";
		bp.t = "";
		bp.u = "";
		bp.v = "";
		bp.w = "";
		bp.x = "1.0.0";
		
		bp.f_3 = false;
		bp.y = "";
		bp.z = "";
		bp.A = "";
		bp.B = "";
		bp.C = "";
		bp.D = "";
		bp.E = "";
		
		bp.a_6 = 0;
		bp.j_3 = false;
		
		bp.F = "1";
		bp.G = "2";
		bp.H = "02-02-1.0.0";
		bp.I = "";
		bp.J = "3";
		bp.K = "";
		bp.L = "";
		bp.M = "";
		bp.N = "";
		bp.O = "";
		bp.P = "";
		bp.Q = "";
		bp.R = "";
		bp.U = "";
		bp.V = "";
		bp.W = "";
		bp.X = "";
		bp.Y = "";
		bp.Z = "";
		bp.aa = "";
		bp.ab = "";
		bp.ac = "";
		bp.ad = "";
		bp.ae = "";
		bp.af = "";
		bp.ag = "";
		bp.ah = "";
		bp.ai = "";
		bp.aj = "";
		
		bp.e_4 = 0;
		bp.al = "";
		bp.am = "1";
		bp.an = "1";
		bp.ao = "";
		bp.ap = "1";
		bp.aq = "";
		bp.ar = "";
		bp.g_3 = false;
		
		bp.as = "1";
		bp.at = "";
		bp.au = "";
		bp.av = "";
		
		bp.aC = "";
		bp.aD = "";
		bp.aE = "";
		bp.aF = "";
		
		bp.g_4 = 0;
		bp.h_4 = 0;
		bp.l_5 = -1;
		bp.k_5 = 0;
		bp.l_4 = false;
		bp.f_4 = 1;
		
		// These references are set to null rather than emptied, so objects from an earlier run are
		// released.
		bp.a_13 = null;
		bp.b_7 = null;
		bp.c_6 = null;
		bp.d_6 = null;
		bp.e_5 = null;
		bp.f_5 = null;
		bp.g_5 = null;
		bp.h_5 = null;
		bp.i_4 = null;
		bp.j_4 = null;
		bp.k_4 = null;
		
		bp.aG = "";
		bp.aH = "";
		bp.l_3 = null;
		bp.m_3 = null;
	}

}
