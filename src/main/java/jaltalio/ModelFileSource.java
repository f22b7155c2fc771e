package jaltalio;

import java.io.File;

/**
 * A model package stored in a file.
 */
public class ModelFileSource extends File implements ModelSource {
	public ModelFileSource(File file) {
		// Only the path is kept, so this source can go wherever a File is wanted.
		super(file.getPath());
	}
}
