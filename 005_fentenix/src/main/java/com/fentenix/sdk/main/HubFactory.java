/*
 * Loads pay-channel, ID and account plugin implementations by class name through reflection and
 * caches each one under a name the caller chooses. Callers reach the three create methods through
 * the single instance returned by getInstance. On a cache miss, each method loads the class, calls
 * its zero-argument declared constructor even if that constructor is private, stores the result
 * under the name and returns it. Reflection failures are logged and yield null without touching
 * the map.
 */
package com.fentenix.sdk.main;

import com.fentenix.interfaces.AccountSDKInterface;
import com.fentenix.interfaces.IDSDKInterface;
import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.utils.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 功能描述：对外接口管理类  单例
 */
class HubFactory {
	private String tag = HubFactory.class.getSimpleName();
	/**
	 * Created lazily by getInstance; the constructor is private, so this is the only instance.
	 */
	private static HubFactory reconfigurationFactory;

	/**
	 * Name-to-plugin caches, static and so shared across the process; each create method uses only
	 * its own map, so one name can map to a different object in each.
	 */
	private static HashMap payChannels = new HashMap();
	private static HashMap idInterfaces = new HashMap();
	private static HashMap accountInterfaces = new HashMap();

	private HubFactory() {
	}

	/**
	 * Synchronized so that two first calls cannot both see null and create two instances.
	 */
	public static synchronized HubFactory getInstance() {
		if (reconfigurationFactory == null) {
			reconfigurationFactory = new HubFactory();
		}

		return reconfigurationFactory;
	}

	/**
	 * The cache key is channelName alone: after creatPayChannel("a", "p.X") succeeds,
	 * creatPayChannel("a", "p.Y") returns the cached p.X object without loading p.Y.
	 */
	public PayChannelInterface creatPayChannel(String channelName,
			String channelPath) {
		PayChannelInterface pci = (PayChannelInterface) payChannels
				.get(channelName);
		if (pci == null) {
			try {
				Class cls = Class.forName(channelPath);
				Constructor[] c = cls.getDeclaredConstructors();
				// Makes private constructors callable, so plugin classes may hide their
				// no-argument constructor.
				AccessibleObject.setAccessible(c, true);
				Constructor[] constructors = c;
				int len = c.length;

				for (int i = 0; i < len; ++i) {
					Constructor constructor = constructors[i];
					// Only a constructor with no parameters is used; if the class declares none,
					// pci stays null and null is stored, which the next call treats as a miss and
					// tries again.
					if (constructor.getParameterTypes().length == 0) {
						// A class that does not implement PayChannelInterface throws
						// ClassCastException here, which none of the catches handle, so it reaches
						// the caller.
						pci = (PayChannelInterface) constructor.newInstance();
						break;
					}
				}
				payChannels.put(channelName, pci);
				return pci;
			} catch (ClassNotFoundException e) {
				Logger.info((new StringBuilder("实例化支付插件")).append(channelPath)
						.append("失败:类文件找不到").toString());
				e.printStackTrace();
			} catch (InstantiationException e) {
				Logger.info((new StringBuilder("实例化支付插件")).append(channelPath)
						.append("失败:实例化异常").toString());
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.info((new StringBuilder("实例化支付插件")).append(channelPath)
						.append("失败:无法访问当前类/方法异常 IllegalAccessException")
						.toString());
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Logger.info((new StringBuilder("实例化支付插件")).append(channelPath)
						.append("失败:参数错误异常").toString());
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Logger.info((new StringBuilder("实例化支付插件")).append(channelPath)
						.append("失败:构造方法内部异常 InvocationTargetException")
						.toString());
				e.printStackTrace();
			}
		}
		return pci;
	}

	/**
	 * Same lookup, load and cache flow as creatPayChannel, keyed by idName in idInterfaces; here
	 * the null check sits inside the try, but it behaves the same.
	 */
	public IDSDKInterface creatIDInterface(String idName, String idPath) {
		IDSDKInterface idsdki = (IDSDKInterface) idInterfaces.get(idName);

		try {
			// A cache hit skips this block and returns the stored object at the end.
			if (idsdki == null) {
				Class temp = Class.forName(idPath);
				Constructor[] cs = temp.getDeclaredConstructors();
				AccessibleObject.setAccessible(cs, true);
				Constructor[] constructors = cs;
				int len = cs.length;

				for (int i = 0; i < len; ++i) {
					Constructor c = constructors[i];
					if (c.getParameterTypes().length == 0) {
						idsdki = (IDSDKInterface) c.newInstance();
						break;
					}
				}
				idInterfaces.put(idName, idsdki);
				return idsdki;
			}
		} catch (ClassNotFoundException e) {
			Logger.info((new StringBuilder("实例化账号插件")).append(idPath)
					.append("失败:类文件找不到").toString());
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.info((new StringBuilder("实例化账号插件")).append(idPath)
					.append("失败:实例化异常").toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.info((new StringBuilder("实例化账号插件")).append(idPath)
					.append("失败:无法访问当前类/方法异常 IllegalAccessException")
					.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Logger.info((new StringBuilder("实例化账号插件")).append(idPath)
					.append("失败:参数错误异常").toString());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Logger.info((new StringBuilder("实例化账号插件")).append(idPath)
					.append("失败:构造方法内部异常 InvocationTargetException")
					.toString());
			e.printStackTrace();
		}

		return idsdki;
	}

	/**
	 * Same flow again for account plugins, cached in accountInterfaces separately from
	 * idInterfaces even though both use an idName key.
	 */
	public AccountSDKInterface createAccountInterface(String idName,
			String idPath) {
		AccountSDKInterface asdki = (AccountSDKInterface) accountInterfaces
				.get(idName);

		try {
			if (asdki == null) {
				Class cls = Class.forName(idPath);
				Constructor[] cs = cls.getDeclaredConstructors();
				AccessibleObject.setAccessible(cs, true);
				Constructor[] constructors = cs;
				int len = cs.length;

				for (int i = 0; i < len; ++i) {
					Constructor c = constructors[i];
					if (c.getParameterTypes().length == 0) {
						asdki = (AccountSDKInterface) c.newInstance();
						break;
					}
				}

				accountInterfaces.put(idName, asdki);
				return asdki;
			}
		} catch (ClassNotFoundException e) {
			Logger.info((new StringBuilder("实例化账户插件")).append(idPath)
					.append("失败:类文件找不到").toString());
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.info((new StringBuilder("实例化账户插件")).append(idPath)
					.append("失败:实例化异常").toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.info((new StringBuilder("实例化账户插件")).append(idPath)
					.append("失败:无法访问当前类/方法异常 IllegalAccessException")
					.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Logger.info((new StringBuilder("实例化账户插件")).append(idPath)
					.append("失败:参数错误异常").toString());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Logger.info((new StringBuilder("实例化账户插件")).append(idPath)
					.append("失败:构造方法内部异常 InvocationTargetException")
					.toString());
			e.printStackTrace();
		}

		return asdki;
	}
}
