/*
 * 账户服务器替身：运营商的账户服务器无法获得，这里用JDK自带的HTTP服务器在本机回环地址上做它的工作。
 * 账户保存在内存中，启动时从 stubs/accounts.txt 读入；每个应答都由当前状态和请求算出。
 * 请求和应答都是 java.util.Properties 格式。单独启动：java stubs/HBAccountServer.java [端口]
 */
package com.galrotor.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class HBAccountServer {

	private static class Account {
		String phone, account, password, balance, level, nickname, sex, sign, hostCall;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Random random = new Random();
	private String news = "";
	/** 新版本：update|版本号|内容|下载地址|提示 */
	private String[] update;
	private final HttpServer server;

	public static void main(String[] args) throws IOException {
		HBAccountServer server = new HBAccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				"stubs/accounts.txt");
		System.out.println("账户服务器替身已启动：http://localhost:" + server.getPort() + "/hbacc");
	}

	public HBAccountServer(int port, String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (line.startsWith("#") || f.length < 2)
				continue;
			if (f[0].equals("news"))
				news = f[1];
			else if (f[0].equals("update"))
				update = f;
			else
				add(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/hbacc", exchange -> {
			Properties request = new Properties();
			request.load(exchange.getRequestBody());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			answer(request).store(out, null);
			exchange.sendResponseHeaders(200, out.size());
			exchange.getResponseBody().write(out.toByteArray());
			exchange.close();
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private Account add(String... f) {
		Account a = new Account();
		a.phone = f[0]; a.account = f[1]; a.password = f[2]; a.balance = f[3]; a.level = f[4];
		a.nickname = f[5]; a.sex = f[6]; a.sign = f[7]; a.hostCall = f[8];
		accounts.put(a.account, a);
		return a;
	}

	private Account byPhone(String phone) {
		for (Account a : accounts.values())
			if (a.phone.equals(phone))
				return a;
		return null;
	}

	private static Properties reply(String code, String description) {
		Properties p = new Properties();
		p.setProperty("code", code);
		p.setProperty("description", description);
		return p;
	}

	synchronized Properties answer(Properties req) {
		String cmd = req.getProperty("cmd", "");
		String arg1 = req.getProperty("arg1", "");
		String arg2 = req.getProperty("arg2", "");
		if (cmd.equals("0001")) { // 开户：arg2为手机号码
			if (byPhone(arg2) != null)
				return reply("-1", "号码" + arg2 + "已开户");
			int next = 1000;
			for (String account : accounts.keySet())
				next = Math.max(next, Integer.parseInt(account));
			Account a = add(arg2, String.valueOf(next + 1), String.format("%06d", random.nextInt(1000000)),
					"0.00", "1", "", "", "", arg2);
			Properties p = reply("0", "开户成功，您的账号为" + a.account + "，密码为" + a.password);
			p.setProperty("account", a.account);
			p.setProperty("password", a.password);
			return p;
		}
		// 找回密码时可用arg2指定手机号码，其余命令按账号查找并核对电话
		boolean findByPhone = cmd.equals("0010") && !arg2.equals("");
		Account a = findByPhone ? byPhone(arg2) : accounts.get(req.getProperty("account", ""));
		if (a == null || !findByPhone && !a.phone.equals(req.getProperty("phone")))
			return reply("-1001", "账号不存在或与电话号码不符");
		// 修改密码核对arg1中的原密码，其余命令核对请求中的密码（找回密码时不发送）
		String password = cmd.equals("0003") ? arg1 : req.getProperty("password");
		if (password != null && !password.equals(a.password))
			return reply("-10003", "密码错误，请重新设置");
		Properties p;
		switch (cmd) {
		case "0002":
			p = reply("0", "账户设置成功，欢迎您" + a.nickname);
			p.setProperty("userLevel", a.level);
			p.setProperty("nickname", a.nickname);
			p.setProperty("sex", a.sex);
			p.setProperty("sign", a.sign);
			return p;
		case "0003":
			a.password = arg2;
			return reply("0", "密码修改成功");
		case "0007":
			p = reply("0", "查询成功");
			p.setProperty("leaveMoneyInfo", "您的账户余额为" + a.balance + "元");
			p.setProperty("userLevel", a.level);
			p.setProperty("news", news);
			if (update != null) {
				p.setProperty("updateVersion", update[1]);
				p.setProperty("updateInfo", update[2]);
				p.setProperty("updateUrl", update[3]);
				p.setProperty("pinfo", update[4]);
			}
			return p;
		case "0009":
			return reply("0", "将把账号" + a.account + "的密码发送到手机" + a.phone + "，确定吗？");
		case "0010":
			System.out.println("密码已发送：账号" + a.account + " -> 手机" + a.phone);
			return reply("0", "密码已发送到手机" + a.phone + "，请注意查收");
		case "0012":
			return reply("0", "您当前的主叫号码为" + a.hostCall + "。新的主叫号码须为11到16位的电话号码。");
		case "0013":
			a.hostCall = arg2;
			return reply("0", "主叫号码已更改为" + arg2);
		default:
			return reply("-1", "未知命令" + cmd);
		}
	}
}
