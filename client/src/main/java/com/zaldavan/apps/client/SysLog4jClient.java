/*
 * Sends pipe-delimited records over UDP syslog to a collector on port 514, with one public method
 * for each of four record kinds. Each method builds a six-field common header through
 * getCommonStr, appends its own fields, joins everything into one string with concat, and sends it
 * at info level after setting host, port and charset. The constructor must run first because it
 * picks the destination, stored in the static HOST, by checking whether the primary address is
 * reachable. main sends one sample record of each kind.
 */
package com.zaldavan.apps.client;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.belvarex.java.syslog4j.Syslog;
import org.belvarex.java.syslog4j.SyslogIF;

public class SysLog4jClient {

	private static final String UDP = "udp";
	private static final String ENCODE = "UTF-8";

	/**
	 * Static and rewritten by every constructor, so all instances send to whichever host the most
	 * recently built client chose.
	 */
	private static String HOST = "10.13.16.7"; // 远程服务器地址 主
	private static final int PORT = 514; // 端口号
	

	public static void main(String[] args) throws Exception {

		// With no arguments the primary and backup addresses fall back to these fixed values.
		SysLog4jClient client = new SysLog4jClient(args.length > 0 ? args[0] : "10.13.16.141",
				args.length > 1 ? args[1] : "192.168.231.1");

		// 基本信息
		client.baseInfo(
				"A001",7, "厂|商", "应用名称", "应用版本", "服务列表", "URL列表", "业务描述","主管部门");

		// 使用情况 日志
		client.runLog(
				"A001", 7,"访问量", "用户数", "业务数", new Date());

		// 管理系统审计日志
		client.appCoreOper(
				"A001",7, "登录用户名", "登录IP", 30, 1,
				"操作详情", new Date());

		// 告警日志
		client.alarmLog(
				"A001", 7,4, "源IP", 1, "告警信息",
				new Date());

	}
	
	public SysLog4jClient(String host,String hostBak) throws Exception{
		// The backup is used whenever the primary fails the 5 ms probe; the backup itself is never
		// probed.
		if (isAddressAvailable(host)) {
			HOST = host;
		} else {
			HOST = hostBak;
		}
	}
	

	// 基本信息(公共部分6个字段+7个应用部分字段)
	public String baseInfo(String commonSystemNo,int commonLogLevel,
			String manufacturer, String appName, String appVersion,
			String serviceList, String urlList, String businessDesc,
			String mainDept) {
		try {

			// The third argument is the record type: 1 base info, 2 usage, 3 audit, 4 alarm,
			// matching the four public methods.
			Object[] arrcommon = getCommonStr(commonSystemNo,commonLogLevel, 1);
			Object[] arryingyong = { manufacturer, appName, appVersion,
					serviceList, urlList, businessDesc, mainDept };

			Object[] arr = concat(arrcommon, arryingyong);

			// Host, port and charset are set again before every send, so the current HOST is
			// always applied.
			SyslogIF syslog = Syslog.getInstance(UDP);
			syslog.getConfig().setHost(HOST);
			syslog.getConfig().setPort(PORT);
			syslog.getConfig().setCharSet(ENCODE);

			syslog.info(concat(arr));
			System.out.println(concat(arr));
			// Failures are reported through the return value and a stack trace instead of being
			// thrown to the caller.
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}

	}

	// 使用情况日志(公共部分6个字段+4个应用部分字段)
	public String runLog(String commonSystemNo,int commonLogLevel, String pageView,
			String userNum, String businessNum, Date recordTime) {
		try {

			Object[] arrcommon = getCommonStr(commonSystemNo,commonLogLevel, 2);
			Object[] arryingyong = { pageView, userNum, businessNum, recordTime };

			Object[] arr = concat(arrcommon, arryingyong);

			SyslogIF syslog = Syslog.getInstance(UDP);
			syslog.getConfig().setHost(HOST);
			syslog.getConfig().setPort(PORT);
			syslog.getConfig().setCharSet(ENCODE);

			syslog.info(concat(arr));
			System.out.println(concat(arr));
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}

	}

	// 应用支撑平台核心运行情况日志(公共部分6个字段+6个应用部分字段)
	public String appCoreOper(String commonSystemNo,int commonLogLevel, String loginName,
			String loginIp, int operActive, int operResult, String operDetail,
			Date operTime) {
		try {

			Object[] arrcommon = getCommonStr(commonSystemNo,commonLogLevel, 3);
			Object[] arryingyong = { loginName, loginIp, operActive,
					operResult, operDetail, operTime };

			Object[] arr = concat(arrcommon, arryingyong);

			SyslogIF syslog = Syslog.getInstance(UDP);
			syslog.getConfig().setHost(HOST);
			syslog.getConfig().setPort(PORT);
			syslog.getConfig().setCharSet(ENCODE);

			syslog.info(concat(arr));

			System.out.println(concat(arr));

			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}

	}

	// 告警日志(公共部分6个字段+5个应用部分字段)
	public String alarmLog(String commonSystemNo,int commonLogLevel, int alarmType,
			String sourceIp, int alarmLevel, String alarmInfo, Date alarmTime) {
		try {

			Object[] arrcommon = getCommonStr(commonSystemNo, commonLogLevel,4);
			Object[] arryingyong = { alarmType, sourceIp, alarmLevel,
					alarmInfo, alarmTime };

			Object[] arr = concat(arrcommon, arryingyong);

			SyslogIF syslog = Syslog.getInstance(UDP);
			syslog.getConfig().setHost(HOST);
			syslog.getConfig().setPort(PORT);
			syslog.getConfig().setCharSet(ENCODE);

			syslog.info(concat(arr));
			System.out.println(concat(arr));
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}

	}

	/*
	 * Object[] 拼接成字符串 用 "|"分割 如果有NULL或空串 就改成 " "
	 */
	private String concat(Object[] arr) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {

			Object obj = arr[i];

			if (obj != null) {
				if (obj instanceof java.lang.String) {
					// A literal pipe inside a value is wrapped in quotes, so "厂|商" becomes "厂'|'商"
					// and is not split as a field boundary.
					String temp = String.valueOf(obj).replaceAll("\\|","'|'");
					if (!"".equals(temp)) {
						if (i == 0)
							sb.append(temp);
						else
							sb.append("|").append(temp);
					} else {
						// Empty strings and nulls become a single space, so {"a", null, ""} joins
						// to "a| | " and the field count stays fixed.
						if (i == 0)
							sb.append(" ");
						else
							sb.append("|").append(" ");
					}
				} else if (obj instanceof java.util.Date) {
					// Dates use second precision with no time zone, so the output reflects the JVM
					// default zone.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String datestr = formatter.format(obj);

					if (i == 0)
						sb.append(datestr);
					else
						sb.append("|").append(datestr);
				} else {
					// Other values such as the Integer level and type fields are appended through
					// their toString.
					if (i == 0)
						sb.append(obj);
					else
						sb.append("|").append(obj);
				}

			} else {
				if (i == 0)
					sb.append(" ");
				else
					sb.append("|").append(" ");
			}
		}
		// Encoding and decoding with the same charset returns the built text unchanged for
		// ordinary characters.
		return new String(sb.toString().getBytes(ENCODE), ENCODE);

	}

	// 获取本机IP地址
	private String getCurrentIp() throws Exception {

		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface ni = networkInterfaces.nextElement();
				Enumeration<InetAddress> nias = ni.getInetAddresses();
				while (nias.hasMoreElements()) {
					InetAddress ia = nias.nextElement();
					// Returns the first private-range address in interface enumeration order, so
					// on a host with several private addresses the choice depends on that order.
					if (ia.isSiteLocalAddress()) {
						return ia.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Used when no site-local address exists or the interface scan threw.
		return InetAddress.getLocalHost().getHostAddress();
	}

	// 获取公共头6个字段
	private Object[] getCommonStr(String commonSystemNo,int commonLogLevel, int commonLogType) throws Exception {

		Object[] arr = new Object[6];
		arr[0] = "C1"; // 协议版本号
		arr[1] = commonSystemNo; // 系统编号
		arr[2] = getCurrentIp(); // ip
		// This is the time the header is built, separate from any record time the caller passes.
		arr[3] = new Date(); // 当前时间
		arr[4] = commonLogLevel; // 日志等级
		arr[5] = commonLogType; // 日志类型
		return arr;
	}

	/**
	 * Array overload of concat: copies a then b into a new array without changing either input.
	 */
	private Object[] concat(Object[] a, Object[] b) {
		Object[] c = new Object[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
	
	// 判断地址是否可达
	private boolean isAddressAvailable(String ip) {
		try {
			InetAddress address = InetAddress.getByName(ip);
			// 超时时间为5毫秒
			if (!address.isReachable(5)) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
