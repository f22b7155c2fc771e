package jaltalio;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.garravik.component.l10n.messages.CommonMessages;
import com.garravik.component.l10n.messages.ResourceMessages;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Keys of the product's own texts, and the lookup of any key by its name: keys of the component
 * enum come from CommonMessages, all others from the product bundle SimMergeMessages.
 */
public enum Messages {
	simmerge_usage_invalid_option,
	simmerge_usage_option_on_off,
	simmerge_usage_option_valid_screenshot_extension,
	tooltip_btn_link_event_log,
	tooltip_btn_save_event_log,
	tab_eventlog,
	title_event_details,
	msg_event_details,
	builtin_layout_filter_name,
	builtin_layout_filter_tooltip,
	builtin_visual_preferences_filter_name,
	builtin_visual_preferences_filter_tooltip,
	builtin_annotations_filter_name,
	builtin_annotations_filter_tooltip,
	builtin_commented_elements_filter_name,
	builtin_commented_elements_filter_tooltip,
	built_in_filter_prefix,
	lbl_elem_stateflow_machine,
	;

	/**
	 * Both bundles are made on first use for the default locale of that moment; a later locale
	 * change is not seen.
	 */
	private static ProductMessages product;
	private static CommonMessages common;

	/**
	 * @return The product bundle, for the default locale.
	 */
	public static synchronized ProductMessages get() {
		if (product == null) {
			product = new ProductMessages(Locale.getDefault());
		}
		return product;
	}

	/**
	 * Synchronized like get(), so each lazy bundle is created once.
	 */
	public static synchronized String get(Enum key) {
		// This tests the component's MessageKey type, not the product's enum of the same simple
		// name.
		if (key instanceof com.garravik.component.l10n.messages.MessageKey) {
			if (common == null) {
				common = new CommonMessages(Locale.getDefault());
			}
			return common.getString(key);
		}
		return get().getString(key);
	}

	public static String getString(Enum key) {
		return get(key);
	}

	/**
	 * The product bundle; its keys are those of the product MessageKey and of this enum.
	 */
	public static final class ProductMessages extends ResourceMessages {

		ProductMessages(Locale locale) {
			super(locale);
		}

		public Locale getLocale() {
			return locale;
		}

		/** The text of a key; the report sections call it by this name. */
		public String translate(Enum key) {
			return getString(key);
		}

		/** The text of a key; the report pages call it by this name. */
		public String get(Enum key) {
			return getString(key);
		}

		@Override
		protected String getBundleName() {
			return "com.garravik.product.simmerge.l10n.messages.SimMergeMessages";
		}

		@Override
		protected Set getEnumKeys() {
			// The accepted keys are the names of both enums; a name in both counts once.
			final Set set = new HashSet();
			for (MessageKey key : MessageKey.values()) {
				set.add(key.name());
			}
			for (Messages key : Messages.values()) {
				set.add(key.name());
			}
			return set;
		}
	}
}
