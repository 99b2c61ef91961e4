package com.fenvevo.anywhere;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The connection register: the logins made before, one line each in connections.txt of the
 * settings folder (server, port, database and user; never the password).
 */
public class UniverFileProcess {
	private static final UniverFileProcess instance = new UniverFileProcess();

	public static UniverFileProcess getInstance() {
		return instance;
	}

	private File file(String hostPath) {
		return new File(hostPath, "connections.txt");
	}

	public Vector getConnectionRegister(String hostPath) {
		Vector reg = new Vector();
		try {
			for (String line : Files.readAllLines(file(hostPath).toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\t", -1);
				if (f.length == 4)
					reg.add(new LoginRegister(f[0], f[1], f[2], f[3], null));
			}
		} catch (IOException e) {
			// no register yet
		}
		return reg;
	}

	public void addConnectionInfo(String hostPath, LoginRegister lr) {
		Vector reg = getConnectionRegister(hostPath);
		for (Object o : reg)
			if (((LoginRegister) o).sameConnection(lr))
				return;
		reg.add(lr);
		try {
			saveConnectionRegister(hostPath, reg);
		} catch (IOException e) {
			// the register only helps the next login; this one goes on without it
		}
	}

	public void saveConnectionRegister(String hostPath, Vector reg) throws IOException {
		if (reg == null)
			return;
		List<String> lines = new ArrayList<String>();
		for (Object o : reg) {
			LoginRegister lr = (LoginRegister) o;
			lines.add(lr.getServer() + "\t" + lr.getPort() + "\t" + lr.getDatabase() + "\t" + lr.getUsername());
		}
		file(hostPath).getParentFile().mkdirs();
		Files.write(file(hostPath).toPath(), lines, StandardCharsets.UTF_8);
	}
}
