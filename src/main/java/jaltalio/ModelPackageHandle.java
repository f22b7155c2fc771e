/*
 * Opens a model as an OPC package, either from a file source or from in-memory bytes, and keeps
 * every resource behind it so that closing the handle closes them all. For bytes, the package is
 * read through a zip file over a seekable in-memory channel. If any step of that chain fails,
 * whatever was already opened is closed and the exception propagates. @SneakyThrows lets checked
 * exceptions leave without being declared.
 */
package jaltalio;

import java.io.IOException;
import java.nio.channels.SeekableByteChannel;

import lombok.SneakyThrows;

import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.openxml4j.util.ZipFileZipEntrySource;

public final class ModelPackageHandle implements AutoCloseable {
	private final OPCPackage pkg;
	/**
	 * These stay null when the package was opened from a file; only the bytes path sets them.
	 */
	private final ZipFile zipFile;
	private final SeekableByteChannel channel;

	private ModelPackageHandle(OPCPackage pkg, ZipFile zipFile, SeekableByteChannel channel) {
		this.pkg = pkg;
		this.zipFile = zipFile;
		this.channel = channel;
	}

	private ModelPackageHandle(OPCPackage opcPackage) {
		this(opcPackage, null, null);
	}

	@SneakyThrows
	public static ModelPackageHandle open(ModelSource modelSource) {
		if( modelSource instanceof ModelFileSource )
			return new ModelPackageHandle(OPCPackage.open((ModelFileSource) modelSource, PackageAccess.READ));
		else if (modelSource instanceof ModelBytesSource) {
			ModelBytesSource bytesSource = (ModelBytesSource) modelSource;
			SeekableInMemoryByteChannel channel = null;
			ZipFile zipFile = null;
			OPCPackage pkg = null;
			// The flag is set just before the return, so the finally block cleans up only when a
			// step threw, closing the package, then the zip file, then the channel.
			boolean succeeded = false;
			try {
				channel = new SeekableInMemoryByteChannel(bytesSource.getBytes());
				zipFile = new ZipFile(channel);
				pkg = OPCPackage.open(new ZipFileZipEntrySource(zipFile));
				succeeded = true;
				return new ModelPackageHandle(pkg, zipFile, channel);
			} finally {
				if (!succeeded) {
					closeQuietly(pkg);
					closeQuietly(zipFile);
					closeQuietly(channel);
				}
			}
		} else
			throw new IllegalArgumentException("Unknown model file type class passed: " + modelSource);
	}

	/**
	 * Failures on close are swallowed so that cleanup does not replace the exception that caused
	 * it.
	 */
	private static void closeQuietly(AutoCloseable resource) {
		if (resource == null) {
			return;
		}
		try {
			resource.close();
		} catch (Exception ignored) {
		}
	}

	public OPCPackage getPkg() {
		return pkg;
	}

	@Override
	@SneakyThrows
	public void close() {
		// Each of the three closes is attempted even if an earlier one failed. The first
		// IOException is thrown after all three, with later ones attached as suppressed.
		IOException failure = null;
		try {
			if (pkg != null) {
				pkg.close();
			}
		} catch (IOException e) {
			failure = e;
		}
		try {
			if (zipFile != null) {
				zipFile.close();
			}
		} catch (IOException e) {
			if (failure == null) {
				failure = e;
			} else {
				failure.addSuppressed(e);
			}
		}
		try {
			if (channel != null) {
				channel.close();
			}
		} catch (IOException e) {
			if (failure == null) {
				failure = e;
			} else {
				failure.addSuppressed(e);
			}
		}
		if (failure != null) {
			throw failure;
		}
	}
}
