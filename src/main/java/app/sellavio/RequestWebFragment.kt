package app.sellavio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import app.html.HtmlFragment
import htmlcontent.HtmlRepository
import app.ui.binding.ToolbarContainerBinding
import de.weldaro.ixvilin.MapFragment
import de.weldaro.ixvilin.base.MainBackMarker
import de.weldaro.ixvilin.views.ToolbarView

/**
 * Generisches WebView-Fragment, das eine beliebige Text-Seite rendert.
 */
class RequestWebFragment : HtmlFragment<String>(), MainBackMarker {

    companion object {
        @JvmField
        val TAG: String = RequestWebFragment::class.java.canonicalName!!

        /**
         * Erzeugt eine neue Instanz des Fragments.
         *
         * @param titleRes Titel-Ressourcen-ID, 0 für keinen Titel
         * @param requestUrl Pfad der anzuzeigenden Seite
         * @param useMapToolbar Wenn true, wird die MapFragment-Toolbar wiederverwendet
         * statt eine separate Toolbar anzuzeigen
         */
        fun newInstance(
            @StringRes titleRes: Int,
            requestUrl: String,
            useMapToolbar: Boolean = false
        ): RequestWebFragment =
            RequestWebFragment().apply {
                arguments = bundleOf(
                    "ARG_TITLE_RES" to titleRes,
                    "ARG_REQUEST" to requestUrl,
                    "ARG_USE_MAP_TOOLBAR" to useMapToolbar
                )
            }
    }

    private val stringClass: Class<String> = String::class.java

    // View-Binding, in onCreateView initialisiert
    private var _binding: ToolbarContainerBinding? = null
    private val binding get() = _binding!!

    // Lazy Referenzen auf das MapFragment und dessen Toolbar
    private val toolbar: ToolbarView by lazy { requireNotNull(mapFragment).mapToolbar }

    // Angefragter Pfad aus den Argumenten
    private var requestUrl: String = ""
    
    // Titelressource aus den Argumenten, 0, wenn nicht gesetzt
    private var titleRes: Int = 0

    // Flag, ob die Map-Toolbar verwendet werden soll
    private var useMapToolbar: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extrahiere Argumente
        titleRes = requireArguments().getInt("ARG_TITLE_RES")
        // A missing path becomes an empty string, which is then passed on to the loader as is.
        requestUrl = requireArguments().getString("ARG_REQUEST") ?: ""
        useMapToolbar = requireArguments().getBoolean("ARG_USE_MAP_TOOLBAR")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ToolbarContainerBinding.inflate(inflater, container, false)
        // Wenn map toolbar verwendet wird, nutze die Map-Toolbar statt eine separate
        val targetToolbar = if (useMapToolbar) toolbar else binding.toolbar
        // With titleRes 0, neither toolbar is set up or given a title.
        if (titleRes != 0) {
            // Nur initialisieren, wenn ein valider Titel vorhanden ist
            setupToolbar(targetToolbar)
            targetToolbar.setTitle(titleRes)
            // Clears any subtitle a previous screen left on the shared map toolbar.
            targetToolbar.setSubtitle(null)
        }
        // If using the map toolbar we don't want the internal Toolbar visible
        binding.toolbar.visibility = if (useMapToolbar || titleRes == 0) View.GONE else View.VISIBLE
        setupWebView(
            binding.includedBar.webView,
            binding.includedBar.loadingView,
            binding.includedBar.errorView
        )
        return binding.root
    }

    // Lädt die Seite zum angefragten Pfad
    override fun createRepository(): HtmlRepository<String> = HtmlRepository.ByFileName { requestUrl }
}
