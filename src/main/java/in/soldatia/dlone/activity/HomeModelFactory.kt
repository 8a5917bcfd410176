package `in`.soldatia.dlone.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.repository.UserRepository

/**
 * Builds HomeViewModel for ViewModelProvider with the repository and session its screens (the HR
 * document screens and the event forms) pass in, since HomeViewModel has no no-argument
 * constructor.
 */
class HomeModelFactory(
    private val repository: UserRepository,
    private val sessionManager: SessionManager
) : ViewModelProvider.Factory {

    /**
     * Only HomeViewModel (or a supertype of it) can be asked for; any other class is refused.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(repository, sessionManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
