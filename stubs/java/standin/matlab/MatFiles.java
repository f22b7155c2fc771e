/*
 * Stand-in for MATLAB (not MATLAB): save and load of the stand-in's base workspace as MAT-5 files,
 * through mfl-core (on the stand-in's class path from its root's java/jar).
 */
package standin.matlab;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MatFiles {

	private MatFiles() {
	}

	/** Writes the numbers, lists of numbers and texts among the variables as a MAT-5 file. */
	static void save(Map<String, Object> vars, Path file) {
		us.hebi.matlab.mat.types.MatFile mat = us.hebi.matlab.mat.format.Mat5.newMatFile();
		for (Map.Entry<String, Object> var : vars.entrySet()) {
			Object v = var.getValue();
			if (v instanceof Double) {
				mat.addArray(var.getKey(), us.hebi.matlab.mat.format.Mat5.newScalar((Double) v));
			} else if (v instanceof String) {
				mat.addArray(var.getKey(), us.hebi.matlab.mat.format.Mat5.newString((String) v));
			} else if (v instanceof List && ((List<?>) v).stream().allMatch(e -> e instanceof Double)) {
				List<?> list = (List<?>) v;
				us.hebi.matlab.mat.types.Matrix matrix = us.hebi.matlab.mat.format.Mat5.newMatrix(1, list.size());
				for (int i = 0; i < list.size(); i++) {
					matrix.setDouble(i, (Double) list.get(i));
				}
				mat.addArray(var.getKey(), matrix);
			}
		}
		try {
			us.hebi.matlab.mat.format.Mat5.writeToFile(mat, file.toFile());
		} catch (IOException e) {
			throw new Interpreter.MatlabError("MATLAB:save:permissionDenied", "Unable to write file " + file + ".");
		}
	}

	/** Reads the numbers and texts of a MAT-5 file into variables. */
	static void load(Map<String, Object> vars, Path file) {
		try (us.hebi.matlab.mat.types.MatFile mat = us.hebi.matlab.mat.format.Mat5.readFromFile(file.toFile())) {
			for (us.hebi.matlab.mat.types.MatFile.Entry entry : mat.getEntries()) {
				us.hebi.matlab.mat.types.Array a = entry.getValue();
				if (a instanceof us.hebi.matlab.mat.types.Char) {
					vars.put(entry.getName(), ((us.hebi.matlab.mat.types.Char) a).getString());
				} else if (a instanceof us.hebi.matlab.mat.types.Matrix && a.getNumElements() == 1) {
					vars.put(entry.getName(), ((us.hebi.matlab.mat.types.Matrix) a).getDouble(0));
				} else if (a instanceof us.hebi.matlab.mat.types.Matrix) {
					List<Object> list = new ArrayList<>();
					for (int i = 0; i < a.getNumElements(); i++) {
						list.add(((us.hebi.matlab.mat.types.Matrix) a).getDouble(i));
					}
					vars.put(entry.getName(), list);
				}
			}
		} catch (IOException e) {
			throw new Interpreter.MatlabError("MATLAB:load:couldNotReadFile", "Unable to read file '" + file + "'.");
		}
	}
}
