% Stand-in for MATLAB (not MATLAB): the version header a MATLAB root carries.
% MATLAB Version 9.8 (R2020a)
